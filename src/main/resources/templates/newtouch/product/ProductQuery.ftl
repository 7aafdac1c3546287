<#include "/common/page.ftl">
<@page title="产品查询">
<p><a href="/goProductConfigAddition.do">新增产品</a> | <a href="/goProductConfigParent.do">新增母版产品</a> | <a href="/index.do?user_no=admin">首页</a></p>
<form onsubmit="return query(this)">
  <label>产品名称 <input name="product_name"></label>
  <label>产品编码 <input name="product_no"></label>
  <label>状态 <select name="state"><option value="">全部</option><option value="S">设计中</option><option value="putaway">已发布</option><option value="effective">已生效</option></select></label>
  <button type="submit">查询</button>
</form>
<table id="list"></table>
<@pager/>
<p>选中的产品：
  <button onclick="postJson('/doProductConfigDel.do', {checkbox: checked()}, reload)">删除</button>
  <button onclick="postJson('/doClient.do', {checkbox: checked()})">刷新缓存</button>
</p>
<form onsubmit="return exportSql(this)">
  <label>导出选中产品的SQL脚本，下载地址发到邮箱 <input name="email_address"></label> <button type="submit">导出</button>
</form>
<form onsubmit="return download(this)">
  <label>下载SQL脚本：产品 <input name="product_uuid"></label>
  <label>生成时间 <input name="start_date" placeholder="yyyy-MM-dd HH:mm:ss.SSS"></label> <button type="submit">下载</button>
</form>
<form onsubmit="return postJson('/deleteReids.do', formData(this)) && false">
  <label>清理产品详情缓存：产品/险种代码 <input name="product_code"></label>
  <select name="flag"><option value="1">该产品</option><option value="2">含此主险的产品</option><option value="3">含此附加险的产品</option></select>
  <button type="submit">清理</button>
</form>
<form onsubmit="return postJson('/deleteAllRedis.do', formData(this)) && false">
  <label>清除缓存 <select name="delType"><option value="list">产品列表</option><option value="detail">产品详情</option><option value="all">全部</option></select></label>
  <button type="submit">清除</button>
</form>
<script>
var list = [];
var terms = {};
function query(form) { terms = formData(form); postJson('/doProductConfigQuery.do', terms, show); return false; }
function reload() { terms = {}; postJson('/goProductConfigQuery.do', {}, show); }
function checked() {
  return list.filter(function (r, i) { return document.getElementById('ck' + i).checked; });
}
function q(r) {
  return 'product_uuid=' + encodeURIComponent(r.true_product_uuid) + '&true_product_uuid=' + encodeURIComponent(r.true_product_uuid)
    + '&product_name=' + encodeURIComponent(r.product_name) + '&is_master=' + encodeURIComponent(r.is_master);
}
function show(res) {
  list = res.data || [];
  var h = '<tr><th></th><th>产品名称</th><th>产品编码</th><th>母版</th><th>状态</th><th>开放状态</th><th>渠道</th><th></th></tr>';
  list.forEach(function (r, i) {
    h += '<tr><td><input type="checkbox" id="ck' + i + '"></td><td>' + r.product_name + '</td><td>' + r.product_no + '</td><td>' + r.is_master
      + '</td><td>' + r.state_name + '</td><td>' + (r.open_state_name || '')
      + ' <select id="os' + i + '"><option>ALL</option><option>PART</option><option>WAIT</option></select><button onclick="openState(' + i + ')">修改</button>'
      + '</td><td>' + r.channel_type + '</td><td>'
      + '<a href="/goProductConfigModify.do?' + q(r) + '">修改</a> <a href="/goProductConfigCopy.do?' + q(r) + '">复制</a> '
      + '<a href="/goProductConfigRelease.do?' + q(r) + '">发布</a> <a href="/goProductConfigPutaway.do?' + q(r) + '">上架</a> '
      + '<a href="/goProductConfigUnderShelf.do?' + q(r) + '">下架</a></td></tr>';
  });
  document.getElementById('list').innerHTML = h;
  paged('pager', res, function (paging) { postJson('/doProductConfigQuery.do', Object.assign({}, terms, paging), show); });
}
function openState(i) {
  terms = {}; /* the reply is the whole list */
  postJson('/doMdfProductOpenState.do', {product_uuid: list[i].true_product_uuid, open_state: document.getElementById('os' + i).value}, show);
}
function exportSql(form) {
  var email = encodeURIComponent(form.email_address.value);
  checked().forEach(function (r) {
    postJson('/doExportConfigFile.do?email_address=' + email, {file_export_model: {product_uuid: r.true_product_uuid}});
  });
  return false;
}
/* The check takes form fields (a JSON body would turn start_date into a date). */
function download(form) {
  var p = new URLSearchParams(formData(form));
  fetch('/prepareDoDownloadSql.do', {method: 'POST', body: p}).then(function (r) { return r.json(); }).then(function (res) {
    document.getElementById('reply').textContent = JSON.stringify(res, null, 1);
    if (res.flag === 'success') { location.href = '/doDownloadSql.do?' + p; }
  });
  return false;
}
reload();
</script>
</@page>
