<label>单位 <input name="blank_unit" size="6"></label><br>
